package com.seltavo.ipassport.Mvp.Bean;

import java.util.List;

/**
 * The contracts of one eID (con/pub/getConListForm).
 */
public class SignData_c {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String czName;
        private String czTimestamp;
        private String czNonce;

        public String getCzName() {
            return czName;
        }

        public String getCzTimestamp() {
            return czTimestamp;
        }

        public String getCzNonce() {
            return czNonce;
        }
    }
}
