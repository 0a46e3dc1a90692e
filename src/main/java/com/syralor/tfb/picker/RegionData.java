/*
 * Static table that maps each province-level name to its cities. It is built once when the class
 * loads. The map is a PrefixLookupMap, so get also resolves a leading part of a province name. Its
 * insertion order sets the order of the ProvincePopup list and decides which key a prefix match
 * finds first.
 */
package com.syralor.tfb.picker;

import java.util.LinkedHashMap;

/**
 * 地区数据
 */
public class RegionData {
    /**
     * Because this is a PrefixLookupMap, any get on this map, including the one inside the prefix
     * scan, runs lookupByPrefix.
     */
    private static LinkedHashMap<String, String> regions = new PrefixLookupMap();

    static {
        // Municipalities map to themselves, so their city value is a single name.
        regions.put("北京市", "北京市");
        regions.put("天津市", "天津市");
        regions.put("上海市", "上海市");
        regions.put("重庆市", "重庆市");
        // Each value is one string of city names joined by commas with no spaces.
        regions.put("广东省", "深圳市,广州市,东莞市,中山市,惠州市,江门市,珠海市,汕头市,佛山市,湛江市,河源市,肇庆市,清远市,潮州市,韶关市,揭阳市,阳江市,梅州市,云浮市,茂名市,汕尾市");
        regions.put("山东省", "济南市,青岛市,临沂市,济宁市,菏泽市,烟台市,淄博市,泰安市,潍坊市,日照市,威海市,滨州市,东营市,聊城市,德州市,莱芜市,枣庄市");
        regions.put("江苏省", "苏州市,徐州市,盐城市,无锡市,南京市,南通市,连云港市,常州市,镇江市,扬州市,淮安市,泰州市,宿迁市");
        regions.put("河南省", "郑州市,南阳市,新乡市,安阳市,洛阳市,信阳市,平顶山市,周口市,商丘市,开封市,焦作市,驻马店市,濮阳市,三门峡市,漯河市,许昌市,鹤壁市,济源市");
        regions.put("河北省", "石家庄市,唐山市,保定市,邯郸市,邢台市,河北区,沧州市,秦皇岛市,张家口市,衡水市,廊坊市,承德市");
        regions.put("浙江省", "温州市,宁波市,杭州市,台州市,嘉兴市,金华市,湖州市,绍兴市,舟山市,丽水市,衢州市");
        regions.put("陕西省", "西安市,咸阳市,宝鸡市,汉中市,渭南市,安康市,榆林市,商洛市,延安市,铜川市");
        regions.put("湖南省", "长沙市,邵阳市,常德市,衡阳市,株洲市,湘潭市,永州市,岳阳市,怀化市,郴州市,娄底市,益阳市,张家界市,湘西州");
        regions.put("福建省", "漳州市,厦门市,泉州市,福州市,莆田市,宁德市,三明市,南平市,龙岩市");
        regions.put("云南省", "昆明市,红河州,大理州,文山州,德宏州,曲靖市,昭通市,楚雄州,保山市,玉溪市,丽江地区,临沧地区,思茅地区,西双版纳州,怒江州,迪庆州");
        regions.put("四川省", "成都市,绵阳市,广元市,达州市,南充市,德阳市,广安市,阿坝州,巴中市,遂宁市,内江市,凉山州,攀枝花市,乐山市,自贡市,泸州市,雅安市,宜宾市,资阳市,眉山市,甘孜州");
        regions.put("安徽省", "芜湖市,合肥市,六安市,宿州市,阜阳市,安庆市,马鞍山市,蚌埠市,淮北市,淮南市,宣城市,黄山市,铜陵市,亳州市,池州市,巢湖市,滁州市");
        regions.put("海南省", "三亚市,海口市,琼海市,文昌市,东方市,昌江县,陵水县,乐东县,保亭县,五指山市,澄迈县,万宁市,儋州市,临高县,白沙县,定安县,琼中县,屯昌县");
        regions.put("江西省", "南昌市,赣州市,上饶市,吉安市,九江市,新余市,抚州市,宜春市,景德镇市,萍乡市,鹰潭市");
        regions.put("湖北省", "武汉市,宜昌市,襄樊市,荆州市,恩施州,黄冈市,孝感市,十堰市,咸宁市,黄石市,仙桃市,天门市,随州市,荆门市,潜江市,鄂州市,神农架林区");
        regions.put("山西省", "太原市,大同市,运城市,长治市,晋城市,忻州市,临汾市,吕梁市,晋中市,阳泉市,朔州市");
        regions.put("辽宁省", "大连市,沈阳市,丹东市,辽阳市,葫芦岛市,锦州市,朝阳市,营口市,鞍山市,抚顺市,阜新市,盘锦市,本溪市,铁岭市");
        regions.put("贵州省", "贵阳市,黔东南州,黔南州,遵义市,黔西南州,毕节地区,铜仁地区,安顺市,六盘水市");
        regions.put("甘肃省", "兰州市,天水市,庆阳市,武威市,酒泉市,张掖市,陇南地区,白银市,定西地区,平凉市,嘉峪关市,临夏回族自治州,金昌市,甘南州");
        regions.put("青海省", "西宁市,海西州,海东地区,海北州,果洛州,玉树州,黄南藏族自治州");
        regions.put("吉林省", "吉林市,长春市,白山市,延边州,白城市,松原市,辽源市,通化市,四平市");
        // This key has no "省" suffix, so lookups must use this exact text or a prefix of it.
        regions.put("黑龙江", "齐齐哈尔市,哈尔滨市,大庆市,佳木斯市,双鸭山市,牡丹江市,鸡西市,黑河市,绥化市,鹤岗市,伊春市,大兴安岭地区,七台河市");
        regions.put("台湾省", "台北市,高雄市,台中市,新竹市,基隆市,台南市,嘉义市");
        regions.put("西藏区", "拉萨市,山南地区,林芝地区,日喀则地区,阿里地区,昌都地区,那曲地区");
        regions.put("内蒙古自治区", "赤峰市,包头市,通辽市,呼和浩特市,鄂尔多斯市,乌海市,呼伦贝尔市,兴安盟,巴彦淖尔盟,乌兰察布盟,锡林郭勒盟,阿拉善盟");
        regions.put("宁夏回族自治区", "银川市,吴忠市,中卫市,石嘴山市,固原市");
        regions.put("广西壮族自治区", "贵港市,玉林市,北海市,南宁市,柳州市,桂林市,梧州市,钦州市,来宾市,河池市,百色市,贺州市,崇左市,防城港市");
        regions.put("新疆维吾尔自治区", "乌鲁木齐市,伊犁州,昌吉州,石河子市,哈密地区,阿克苏地区,巴音郭楞州,喀什地区,塔城地区,克拉玛依市,和田地区,阿勒泰州,吐鲁番地区,阿拉尔市,博尔塔拉州,五家渠市,克孜勒苏州,图木舒克市");
        // The two special administrative regions, like the municipalities, map to their own name.
        regions.put("香港特别行政区", "香港特别行政区");
        regions.put("澳门特别行政区", "澳门特别行政区");
    }

    /**
     * This returns the shared map itself, so any change a caller makes is seen by every user,
     * including both popups and the prefix scan.
     */
    public static LinkedHashMap<String, String> getRegions() {
        return regions;
    }
}
