/*
 * Holds one untyped body, null until set; readers cast it.
 */
package com.robot.voice.lib.model;

public class RespInfo {
    private Object resultBody;

    public Object getResultBody() {
        return resultBody;
    }

    public void setResultBody(Object resultBody) {
        this.resultBody = resultBody;
    }
}
