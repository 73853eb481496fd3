/*
 * A mutable holder for the SMS app id, which stays null until setAppId is called.
 */
package work.labradors.cos.sms;

/**
 * 短信配置
 */
public class SmsProperties {

    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
