/*
 * Holds the parsed banner response: a list of items, each with an icon, a type and a URL, set
 * through the setters when the JSON is parsed. MainActivity treats a null or empty list as having
 * no banners and falls back to its default image.
 */
package cn.com.melvelio.shellpublic.module.main.home;

import java.util.List;

public class BannerModel {
    private List<BannerItemModel> list;

    public List<BannerItemModel> getList() {
        return list;
    }

    public void setList(List<BannerItemModel> list) {
        this.list = list;
    }

    public static class BannerItemModel {
        private String menuIcon;
        private String menuType;
        private String url;

        public String getMenuIcon() {
            return menuIcon;
        }

        public void setMenuIcon(String menuIcon) {
            this.menuIcon = menuIcon;
        }

        public String getMenuType() {
            return menuType;
        }

        public void setMenuType(String menuType) {
            this.menuType = menuType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
