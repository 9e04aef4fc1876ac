package com.seltavo.ipassport.Mvp.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The certs issued to one person (sign/identity/dn/query/).
 */
public class identy_list_query_Base {

    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {

        private String appName;
        @SerializedName("status")
        private String statusX;
        private String applyTime;
        private String appeIDcode;
        private String appId;

        public String getAppName() {
            return appName;
        }

        public String getStatusX() {
            return statusX;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public String getAppeIDcode() {
            return appeIDcode;
        }

        public String getAppId() {
            return appId;
        }
    }
}
