/*
 * Plain holder for one game request's ids and creation time, each defaulting to an empty string.
 */
package com.pribevan.mars.facebook;

/**
 * One Facebook game request.
 */
public class FacebookRequestData
{
	public String Request_ID = "";
	public String To_User_ID = "";
	public String From_User_ID = "";
	public String Create_Time = "";
}
