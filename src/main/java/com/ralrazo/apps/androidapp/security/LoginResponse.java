package com.ralrazo.apps.androidapp.security;

/**
 * Reply of /customer login: the outcome message and, on success, the role and tokens.
 */
public class LoginResponse {
    public String message;
    public Data data;

    public static class Data {
        public String role;
        public String token;
        public String refreshToken;
    }
}
