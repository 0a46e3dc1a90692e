/*
 * Copies the user's contact and identity fields into AppConfig statics, then rebuilds
 * AppConfig.headerMap from the function_permissions rows as type-to-flag pairs. Any parsing
 * exception is caught, so fragment.updateVipEntry still runs afterwards with whatever the map
 * holds by then.
 */
package com.syralor.tfb.activity.main;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.XmlParser;

import java.util.Map;

class HomeUserInfoCallback extends HttpCallback
{
  final HomeFragment fragment;

  HomeUserInfoCallback(HomeFragment fragment)
  {
    super();
    this.fragment = fragment;
  }

  @Override public void onSuccess(String resultXml, Map<String, String> resultMap)
  {
    AppConfig.mobile = resultMap.get("mobile");
    AppConfig.mail = resultMap.get("mail");
    AppConfig.realName = resultMap.get("truename");
    AppConfig.idNumberHead = resultMap.get("creid_head");
    AppConfig.idNumberTail = resultMap.get("creid_tail");
    AppConfig.maskedIdNumber = resultMap.get("creid_head")
            + "********" + resultMap.get("creid_tail");

    try
    {
      // 22 is the opening tag's length, so the slice starts just after it; if either tag is
      // missing the substring throws and the catch below skips all parsing.
      String fpXml = resultXml.substring(resultXml.indexOf("<function_permissions>") + 22,
              resultXml.indexOf("</function_permissions>"));

      int rowCount = StringUtils.countOccurrences(fpXml, "<row>");
      AppConfig.headerMap.clear();

      for (int i = 0; i < rowCount; i++)
      {
        String row;
        try
        {
          // Slices from the i-th opening tag to the i-th closing tag; the added 6 is the closing
          // tag's length, so it stays in the row.
          row = fpXml.substring(StringUtils.indexOfNth(fpXml, "<row>", i),
                  6 + StringUtils.indexOfNth(fpXml, "</row>", i));
        }
        catch (Exception e)
        {
          continue;
        }

        // 解析xml中所含有的key value 成map
        Map<String, String> rowMap = XmlParser.parseToMap(row);
        AppConfig.headerMap.put(rowMap.get("type"), rowMap.get("flag"));
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    fragment.updateVipEntry();
  }
}
