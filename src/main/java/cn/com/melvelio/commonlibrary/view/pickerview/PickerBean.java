/*
 * A pair of id and label. PickerViewUtil shows the label as a list row.
 */
package cn.com.melvelio.commonlibrary.view.pickerview;

public class PickerBean {
    private String id;
    private String name;

    public PickerBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getPickerViewText() {
        return name;
    }
}
