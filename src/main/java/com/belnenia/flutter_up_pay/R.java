package com.belnenia.flutter_up_pay;

public final class R {
}
