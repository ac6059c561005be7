/*
 * Holds the config request address and the preference keys for the web switch and page link.
 */
package cn.com.melvelio.shellpublic.module.main.get_rich327776686;

public class Constants {

    public static  String URL="https://config.example/biz/getAppConfig?appid=YOUR_APP_ID";
    //是否展示H5页面
    public static String ShowWeb ="ShowWeb";
    //H5链接地址
    public static String Url ="Url";
}
