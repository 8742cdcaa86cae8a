package com.norriro.share_alipay;

public final class R {
}
