/*
 * Adds one page of CustomerMode rows and a paging flag, nested under data, to BaseResponse's
 * fields; the nested class is Serializable and ignores unknown keys on its own.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of yeji/loupan/userlist: a building's customers in one stage.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null when the reply has no data key; check it before calling getUserlist().
     */
    private UserListData data;

    /**
     * One page of a building's customers.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserListData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The JSON key is userlist in lower case, matching the field and accessor names exactly;
         * null when that key is absent.
         */
        private ArrayList<CustomerMode> userlist;
        private boolean hasNext;

        public ArrayList<CustomerMode> getUserlist() {
            return userlist;
        }

        public void setUserlist(ArrayList<CustomerMode> userlist) {
            this.userlist = userlist;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }
    }

    public UserListData getData() {
        return data;
    }

    public void setData(UserListData data) {
        this.data = data;
    }
}
