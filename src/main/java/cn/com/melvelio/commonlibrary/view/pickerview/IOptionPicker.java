/*
 * Callback for a picker choice, carrying up to three selected indexes.
 */
package cn.com.melvelio.commonlibrary.view.pickerview;

public interface IOptionPicker {
    void onOptionsSelect(int options1, int options2, int options3);
}
