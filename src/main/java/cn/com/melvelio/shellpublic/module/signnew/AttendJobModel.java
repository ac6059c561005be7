/*
 * Holds the list of jobs the user is attending now, each item an id and a name. ItemModel is a
 * static nested class, so it can be created without an outer instance, as bean binding needs.
 */
package cn.com.melvelio.shellpublic.module.signnew;

import java.util.List;

/**
 * The user's jobs that are at work now.
 */
public class AttendJobModel {
    private List<ItemModel> list;

    public List<ItemModel> getList() {
        return list;
    }

    public void setList(List<ItemModel> list) {
        this.list = list;
    }

    public static class ItemModel {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
