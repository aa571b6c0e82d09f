/*
 * Declares a single yes-or-no licensing check that takes no arguments.
 */
package kd.ai.gai.mservice;

public interface GaiLicenseService {
    /**
     * 校验低代码平台授权
     */
    public boolean checkKM();

}
