package com.letv.adlib.model.ad.vast;

//VAST Wrapper 广告（未使用）
public class WrapperAd {
}
