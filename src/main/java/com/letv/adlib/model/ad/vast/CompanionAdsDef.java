package com.letv.adlib.model.ad.vast;

//伴随广告定义（未使用）
public class CompanionAdsDef {
}
