/*
 * Builds a Tencent Cloud SMS send request by combining the caller's arguments with the app id from
 * the injected properties, then submits it through the injected client.
 */
package work.labradors.cos;

import com.tencentcloudapi.common.exception.TencentCloudSDKException;
import com.tencentcloudapi.sms.v20210111.SmsClient;
import com.tencentcloudapi.sms.v20210111.models.SendSmsRequest;
import com.tencentcloudapi.sms.v20210111.models.SendSmsResponse;
import work.labradors.cos.sms.SmsProperties;

public class SmsService implements ISmsService{

    private SmsProperties properties;

    private SmsClient client;

    public SmsService(SmsProperties properties, SmsClient client) {
        this.properties = properties;
        this.client = client;
    }

    @Override
    public SendSmsResponse sendSms(String signName, String sessionContext,
                               String templateId, String[] phoneNumberSet, String[] templateParamSet){
        SendSmsRequest request = new SendSmsRequest();
        // The app id is never passed by the caller, so every request uses the one held in the
        // properties.
        request.setSmsSdkAppId(properties.getAppId());
        request.setSignName(signName);
        request.setSessionContext(sessionContext);
        request.setTemplateId(templateId);
        request.setTemplateParamSet(templateParamSet);
        request.setPhoneNumberSet(phoneNumberSet);
        try{
            return client.SendSms(request);
        }catch (TencentCloudSDKException e){
            e.printStackTrace();
        }
        // Reached only after an SDK exception, so callers must test for null rather than catch.
        return null;
    }
}
