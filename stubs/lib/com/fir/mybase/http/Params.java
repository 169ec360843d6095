// Stand-in for com.fir.mybase's Params: the request's form fields, in the order they were put.
package com.fir.mybase.http;

import java.util.LinkedHashMap;

public class Params extends LinkedHashMap<String, String> {
}
