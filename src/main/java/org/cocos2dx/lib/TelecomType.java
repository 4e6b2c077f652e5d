package org.cocos2dx.lib;

/**
 * The SIM card's provider: China Mobile, China Unicom, China Telecom, or another.
 */
public enum TelecomType
{
	yidong, liantong, dianxin, other
}
