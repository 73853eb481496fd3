package work.labradors.cos.sms;

import com.tencentcloudapi.sms.v20210111.models.SendSmsResponse;

/**
 * 短信服务
 */
public interface ISmsService {

    /**
     * Sends one request to every number in phoneNumberSet. The template parameter count must match
     * the template's variables, and each number must be in E.164 form.
     */
    SendSmsResponse sendSms(
            String  signName,           // 短信签名内容
            String sessionContext,      // 用户的 session 内容，可以携带用户侧 ID 等上下文信息，server 会原样返回
            String templateId,          // 短信码模板ID
            String[] phoneNumberSet,    // 下发手机号码，采用 e.164 标准，+[国家或地区码][手机号]，其中前面是加号，中间是国家码，后面是手机号
            String[] templateParamSet   // 模板参数: 模板参数的个数需要与 TemplateId 对应模板的变量个数保持一致，若无模板参数，则设置为空

    );

}
