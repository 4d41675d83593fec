/*
 * Holds the process-wide environment choice and maps it to service base addresses and the login
 * page. initEnvironment should run first: until then curEnvironment stays at QA and LogUtils.DEBUG
 * is left as it was. Each getter switches on curEnvironment, and an id outside 1 to 3 takes the
 * default branch, which returns the same address as QA.
 */
package com.sohu.focus.framework.util;

public class EnvironmentManager {
    public static final int LOCAL_ENVIRONMENT = 1;

    public static final int QA_ENVIRONMENT = 2;

    public static final int OFFICIAL_ENVIRONMENT = 3;

    /**
     * Public and mutable, so any class may reassign it directly and skip the LogUtils.DEBUG update
     * that initEnvironment makes.
     */
    public static int curEnvironment = QA_ENVIRONMENT;


    /**
     * Accepts any int without checking, and only 3 turns debug logging off; for example 0 enables
     * debug and sends every getter to its default branch.
     */
    public static void initEnvironment(int environmentId) {
        curEnvironment = environmentId;
        if (curEnvironment == OFFICIAL_ENVIRONMENT) {
            LogUtils.DEBUG = false;
        } else {
            LogUtils.DEBUG = true;
        }
    }

    // 获取websocket接口uri
    public static String getKeepServiceWsUri() {
        String serviceUri = "";
        // Local and QA share one websocket host; only the official id selects the production host.
        switch (curEnvironment) {
            case LOCAL_ENVIRONMENT:
                serviceUri = "ws://im.staging.example/";
                break;
            case QA_ENVIRONMENT:
                serviceUri = "ws://im.staging.example/";
                break;
            case OFFICIAL_ENVIRONMENT:
                serviceUri = "ws://im.prod.example/";
                break;
            default:
                serviceUri = "ws://im.staging.example/";
                break;
        }
        return serviceUri;
    }

    // 获取chat接口地址
    public static String getChatBaseUrl() {
        String serviceUrl = "";
        switch (curEnvironment) {
            case LOCAL_ENVIRONMENT:
                serviceUrl = "http://im.staging.example/";
                break;
            case QA_ENVIRONMENT:
                serviceUrl = "http://im.staging.example/";
                break;
            case OFFICIAL_ENVIRONMENT:
                serviceUrl = "http://im.prod.example/";
                break;
            default:
                serviceUrl = "http://im.staging.example/";
                break;
        }
        return serviceUrl;
    }

    // 获取新房接口地址
    public static String getNewHouseBaseUrl() {
        // Unlike the chat and websocket getters, the local id here selects its own development
        // host, separate from the QA one.
        String serviceUrl = "";
        switch (curEnvironment) {
            case LOCAL_ENVIRONMENT:
                serviceUrl = "http://xinfang.wapapp.dev.staging.example/";
                break;
            case QA_ENVIRONMENT:
                serviceUrl = "http://xinfang-api.staging.example/";
                break;
            case OFFICIAL_ENVIRONMENT:
                serviceUrl = "http://xinfang-api.prod.example/";
                break;
            default:
                serviceUrl = "http://xinfang-api.staging.example/";
                break;
        }
        return serviceUrl;
    }

    public static String getLoginUrl() {
        String loginUrl = "";
        // All four branches hold the same address, so the login URL does not change with
        // curEnvironment.
        switch (curEnvironment) {
            case LOCAL_ENVIRONMENT:
                loginUrl = "http://login.prod.example/login/captchaLogin?shown=0";
                break;
            case QA_ENVIRONMENT:
                loginUrl = "http://login.prod.example/login/captchaLogin?shown=0";
                break;
            case OFFICIAL_ENVIRONMENT:
                loginUrl = "http://login.prod.example/login/captchaLogin?shown=0";
                break;
            default:
                loginUrl = "http://login.prod.example/login/captchaLogin?shown=0";
                break;
        }
        return loginUrl;
    }

}
