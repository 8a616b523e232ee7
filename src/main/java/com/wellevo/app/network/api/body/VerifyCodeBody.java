package com.wellevo.app.network.api.body;

public class VerifyCodeBody {
}
