/*
 * Keeps one shared instance that sends province, city and area queries and turns their XML
 * responses into id-to-name maps. requestRegions posts a query whose level depends on type. Each
 * parse method cuts out one container element, counts its <row> blocks and reads an id and a name
 * from each row. A row that cannot be cut out is skipped. A failure outside the row loop makes the
 * parse return null.
 */
package com.syralor.tfb.activity.installment;

import android.content.Context;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.XmlParser;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * ============================================================================
 * 地址解析模块
 * ============================================================================
 */
public class RegionRepository {
    public Map<String, String> regions = new HashMap<>();

    private static RegionRepository instance;

    /**
     * Created on the first call; later calls return the same object whatever context they pass,
     * and the constructor does not keep the context.
     */
    public static RegionRepository getInstance(Context context) {
        if (instance == null) {
            instance = new RegionRepository(context);
        }
        return instance;
    }

    private RegionRepository(Context context) {
    }

    /**
     * 省列表
     */
    public Map<String, String> parseProvinces(String xml) {
        Map<String, String> proMap = new HashMap<>();
        try {
            // Takes the text between the tags: "<provinces>" is 11 characters, so in
            // "<provinces><row>…</row></provinces>" the cut starts at index 11. A missing closing
            // tag makes indexOf return -1, substring throws, and the outer catch returns null.
            String provinces = xml.substring(xml.indexOf("<provinces>") + "<provinces>".length(), xml.indexOf("</provinces>"));
            // The count of <row> tags sets the loop bound; for each i the i-th <row> and i-th
            // </row> mark one row.
            int size = StringUtils.countOccurrences(provinces, "<row>");
            for (int i = 0; i < size; i++) {
                String item;
                try {
                    item = provinces.substring(StringUtils.indexOfNth(provinces, "<row>", i),
                            StringUtils.indexOfNth(provinces, "</row>", i) + "</row>".length());
                } catch (Exception e) {
                    // A row whose bounds cannot be cut is skipped instead of failing the whole
                    // list.
                    continue;
                }
                Map<String, String> map = XmlParser.parseToMap(item);
                // Keyed by province id; a repeated id overwrites the earlier name.
                proMap.put(map.get("provinceid"), map.get("province_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must handle null as well as an empty map: a container with no rows gives an
            // empty map, and a failure gives null.
            proMap = null;
        }
        return proMap;
    }

    // 查询省市区信息
    public void requestRegions(Context context, int type, String id, HttpCallback callback) {
        // oper_type picks the level: 1 sends no parent id, 2 adds the province id, 3 the city id,
        // and any other type sends only oper_type; the TreeMap keeps the parameters in key order.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("oper_type", String.valueOf(type));
        if (type == 1) {
            // add nothing
        } else if (type == 2) {
            map.put("provinceid", id);
        } else if (type == 3) {
            map.put("cityid", id);
        }
        HttpClient.post(context, AppConfig.provCityAreaQueryUrl, map, false, callback);
    }


    /**
     * 省市联动
     */
    public Map<String, String> parseCities(String xml) {
        Map<String, String> retMap = new HashMap<>();
        try {
            // Same extraction as parseProvinces, but inside <cities>, keyed by cityid and named by
            // city_name.
            String cities = xml.substring(xml.indexOf("<cities>") + "<cities>".length(), xml.indexOf("</cities>"));
            int size = StringUtils.countOccurrences(cities, "<row>");
            for (int i = 0; i < size; i++) {
                String item;
                try {
                    item = cities.substring(StringUtils.indexOfNth(cities, "<row>", i),
                            StringUtils.indexOfNth(cities, "</row>", i) + "</row>".length());
                } catch (Exception e) {
                    continue;
                }
                Map<String, String> map = XmlParser.parseToMap(item);
                retMap.put(map.get("cityid"), map.get("city_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // As with provinces, a failure yields null rather than an empty map.
            retMap = null;
        }
        return retMap;
    }


    /**
     * 市地区联动
     */
    public Map<String, String> parseAreas(String xml) {
        Map<String, String> retMap = new HashMap<>();
        try {
            // Same extraction inside <areas>, keyed by areaid and named by area_name.
            String areas = xml.substring(xml.indexOf("<areas>") + "<areas>".length(), xml.indexOf("</areas>"));
            int size = StringUtils.countOccurrences(areas, "<row>");
            for (int i = 0; i < size; i++) {
                String item;
                try {
                    item = areas.substring(StringUtils.indexOfNth(areas, "<row>", i),
                            StringUtils.indexOfNth(areas, "</row>", i) + "</row>".length());
                } catch (Exception e) {
                    continue;
                }
                Map<String, String> map = XmlParser.parseToMap(item);
                retMap.put(map.get("areaid"), map.get("area_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure yields null rather than an empty map.
            retMap = null;
        }
        return retMap;
    }
}
