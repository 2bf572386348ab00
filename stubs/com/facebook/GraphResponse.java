// Stand-in for the Facebook SDK (sign-in service): the reply of a Graph request.
package com.facebook;

public class GraphResponse {
}
