/*
 * One KJHttp and one KJBitmap instance, created when the class loads and shared through static
 * fields.
 */
package cn.com.melvelio.shellpublic.http;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;

public class HttpUtil {
    public static KJHttp kjh = new KJHttp();
    public static KJBitmap kjb = new KJBitmap();
}
