package com.wellevo.app.network.api.body;

import java.io.Serializable;

/**
 * The WeChat login's token, handed on to the profile completion screen.
 */
public class OAuthWechatBody implements Serializable {
}
