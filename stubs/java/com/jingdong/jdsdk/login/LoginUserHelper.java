/*
 * Stand-in for the host app's sign-in service (com.jingdong.jdsdk.login.LoginUserHelper): the
 * signed-in user's name is the system property jd.login.user; empty (not signed in) when unset.
 */
package com.jingdong.jdsdk.login;

public class LoginUserHelper {
    private static final LoginUserHelper INSTANCE = new LoginUserHelper();

    public static LoginUserHelper getInstance() {
        return INSTANCE;
    }

    public LoginUser getLoginUser() {
        return new LoginUser(System.getProperty("jd.login.user", ""));
    }

    public static class LoginUser {
        private final String name;

        LoginUser(String name) {
            this.name = name;
        }

        public String getLoginUserName() {
            return name;
        }
    }
}
