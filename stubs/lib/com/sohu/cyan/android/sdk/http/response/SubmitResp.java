// Stand-in for the Sohu Changyan (Cyan) SDK's comment submit answer.
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
}
