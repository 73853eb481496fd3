/*
 * Command-line example that sends one SMS request through SmsService. main builds credentials from
 * two environment variables, an SmsProperties holding the app id from the first argument, and a
 * client from client(), which the tests also reuse to reach a local server. It prints the response
 * as JSON, or "send failed" when the service returns null.
 */
package work.labradors.cos.sms;

import com.tencentcloudapi.common.Credential;
import com.tencentcloudapi.common.profile.ClientProfile;
import com.tencentcloudapi.common.profile.HttpProfile;
import com.tencentcloudapi.sms.v20210111.SmsClient;
import com.tencentcloudapi.sms.v20210111.models.SendSmsResponse;

/**
 * 示例: appId signName templateId number,number [param,param]；系统属性 sms.endpoint 指向其他短信服务 (http)
 */
public class SmsExample {

    static SmsClient client(Credential credential, String endpoint) {
        ClientProfile profile = new ClientProfile();
        // A null endpoint keeps the SDK's default host; any other value switches to that host over
        // plain HTTP, which the local server speaks.
        if (endpoint != null) {
            profile.getHttpProfile().setEndpoint(endpoint);
            profile.getHttpProfile().setProtocol(HttpProfile.REQ_HTTP);
        }
        return new SmsClient(credential, "ap-guangzhou", profile);
    }

    public static void main(String[] args) {
        Credential credential = new Credential(System.getenv("TENCENTCLOUD_SECRET_ID"), System.getenv("TENCENTCLOUD_SECRET_KEY"));
        SmsProperties properties = new SmsProperties();
        properties.setAppId(args[0]);
        ISmsService service = new SmsService(properties, client(credential, System.getProperty("sms.endpoint")));
        // Session context is fixed at "example"; with fewer than four arguments this throws
        // ArrayIndexOutOfBoundsException.
        SendSmsResponse response = service.sendSms(args[1], "example", args[2], args[3].split(","),
                args.length > 4 ? args[4].split(",") : new String[0]);
        System.out.println(response == null ? "send failed" : SendSmsResponse.toJsonString(response));
    }
}
