/*
 * Declares a single operation that sends one templated SMS batch and returns the SDK response.
 */
package work.labradors.cos;

import com.tencentcloudapi.sms.v20210111.models.SendSmsResponse;

public interface ISmsService {

    SendSmsResponse sendSms(String signName, String sessionContext, String templateId, String[] phoneNumberSet, String[] templateParamSet);
}
