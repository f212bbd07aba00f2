package com.evrinor.web.api.impl;

import java.util.LinkedHashMap;

/**
 * Form parameters of one request, sent in the order they were put.
 */
public class RequestParams extends LinkedHashMap<String, String> {
}
