/*
 * Adds nothing to CommonBaseActivity; the screens shown extend it as their base.
 */
package cn.com.melvelio.shellpublic.module.base;

public abstract class BaseSwipeBackActivity extends CommonBaseActivity {
}
