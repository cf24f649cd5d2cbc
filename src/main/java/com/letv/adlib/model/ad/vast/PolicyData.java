/*
 * Holds the VAST info and cue-point policies of one play policy and looks up policies by cue-point
 * type. The list lookup never returns null. The single lookups return the first match or null. The
 * removal edits policyCuePointList in place, so later lookups see the shortened list.
 */
package com.letv.adlib.model.ad.vast;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.ad.types.CuePointType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//Ark策略配置对象Definition
public class PolicyData {
	//VAST信息
	public VASTInfo vastData;
	
	//播放策络中包含的Cue Point
	public List<PolicyCuePoint> policyCuePointList;
	
	/**
	 * 按Cue Point类型获取Policy列表
	 * Return: 该类型的Policy列表
	 */
	public List<PolicyCuePoint> getPolicyListByCuePoint(CuePointType targetType)
	{
		List<PolicyCuePoint> policy = null;
		// Returns an empty list, never null, so callers can iterate over the result without a
		// check.
		if (policyCuePointList == null || policyCuePointList.size() == 0)
		{
			policy = new ArrayList<PolicyCuePoint>();
			return policy;
		}

		policy = new ArrayList<PolicyCuePoint>();

		for (PolicyCuePoint p : policyCuePointList)
		{
			if (p.type == targetType) {
				policy.add(p);
			}
		}

		return policy;
	}
	
	/**
	 * 按Cue Point类型获取Policy
	 * Return: 该类型的Policy
	 */
	public PolicyCuePoint getPolicyByCuePoint(CuePointType targetType)
	{
		PolicyCuePoint policy = null;
		if (policyCuePointList == null || policyCuePointList.size() == 0)
		{
			return policy;
		}

		for (PolicyCuePoint p : policyCuePointList)
		{
			// Logs every comparison up to the match through the debug manager.
			ARKDebugManager.showArkDebugInfo(String.format("getPolicyByCuePoint - type - %s  targetType - %s", p.type.name(), targetType.name()));
			if (p.type == targetType) {
				policy = p;
				break;
			}
		}

		return policy;
	}
	
	/**
	 * 按Cue Point类型获取Policy
	 * Return: 该类型的Policy
	 */
	public PolicyCuePoint getPolicyByCuePoint(CuePointType targetType, int startTime)
	{
		PolicyCuePoint policy = null;
		if (policyCuePointList == null || policyCuePointList.size() == 0)
		{
			return policy;
		}

		for (PolicyCuePoint p : policyCuePointList)
		{
			// Both type and startTime must match, and the first such entry wins.
			if (p.type == targetType && p.startTime == startTime) {
				policy = p;
				break;
			}
		}

		return policy;
	}
	
	public void removePolicyByCuePoint(CuePointType targetType)
	{
		if (policyCuePointList == null || policyCuePointList.size() == 0)
		{
			return;
		}

		// Removes entries through the iterator, because removing from the list inside a for-each
		// loop throws ConcurrentModificationException.
		for (Iterator<PolicyCuePoint> it = policyCuePointList.iterator(); it.hasNext();) {
			PolicyCuePoint p = (PolicyCuePoint)it.next();
			if (p.type == targetType) {
				it.remove();
			}
		}

		return;
	}
}
