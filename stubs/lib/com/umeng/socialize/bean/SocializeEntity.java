// Stand-in for the Umeng social SDK's entity handed to share listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
