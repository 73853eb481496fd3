package work.labradors.cos.sms;

import com.tencentcloudapi.common.exception.TencentCloudSDKException;
import com.tencentcloudapi.sms.v20210111.SmsClient;
import com.tencentcloudapi.sms.v20210111.models.SendSmsRequest;
import com.tencentcloudapi.sms.v20210111.models.SendSmsResponse;

/**
 * 短信服务
 */
public class SmsService implements ISmsService {

    private SmsProperties properties;

    private SmsClient client;

    /**
     * The client and properties are supplied by the caller and reused for every send, so the app
     * ID comes only from configuration, never per call.
     */
    public SmsService(SmsProperties properties, SmsClient client){
        this.properties = properties;
        this.client = client;
    }

    @Override
    public SendSmsResponse sendSms(
            String  signName,           // 短信签名内容
            String sessionContext,      // 用户的 session 内容，可以携带用户侧 ID 等上下文信息，server 会原样返回
            String templateId,          // 短信码模板ID
            String[] phoneNumberSet,    // 下发手机号码，采用 e.164 标准，+[国家或地区码][手机号]，其中前面是加号，中间是国家码，后面是手机号
            String[] templateParamSet   // 模板参数: 模板参数的个数需要与 TemplateId 对应模板的变量个数保持一致，若无模板参数，则设置为空
    )
    {
        // A new request is built on each call, so concurrent sends do not share request state.
        SendSmsRequest  request = new SendSmsRequest();

        /* 短信应用ID: 短信SdkAppId在 [短信控制台] 添加应用后生成的实际SdkAppId */
        request.setSmsSdkAppId(properties.getAppId());

        /* 短信签名内容: 使用 UTF-8 编码，必须填写已审核通过的签名
         * 签名信息可登录 [短信控制台] 查看 */
        request.setSignName(signName);

        /* 用户的 session 内容: 可以携带用户侧 ID 等上下文信息，server 会原样返回 */
        request.setSessionContext(sessionContext);

        /* 短信码模板ID: 模板 ID必须填写已审核通过的模板 ID
         * 模板 ID可登录 [短信控制台] 查看 */
        request.setTemplateId(templateId);

        /* 模板参数: 模板参数的个数需要与 TemplateId 对应模板的变量个数保持一致，若无模板参数，则设置为空 */
        request.setTemplateParamSet(templateParamSet);

        /* 下发手机号码: 采用 e.164 标准，+[国家或地区码][手机号] */
        request.setPhoneNumberSet(phoneNumberSet);

        // Only SDK exceptions are caught. The stack trace is printed and the call then returns
        // null, so callers must check for null before reading the response.
        try{
            return client.SendSms(request);
        }catch (TencentCloudSDKException e) {
            e.printStackTrace();
        }
        return null;
    }

}
