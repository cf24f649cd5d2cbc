package com.letv.adlib.model.ad.vast;

//Cue Point 数据（未使用）
public class CuePointData {
}
