/*
 * Serializable holder for one list of CodeStream objects; the getter returns the same list
 * reference passed to the setter.
 */
package com.letv.epg.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 码流包装类
 */
public class Streams implements Serializable {
    // 码流列表
    List<CodeStream> codeStreams;

    public List<CodeStream> getCodeStreams() {
        return codeStreams;
    }

    public void setCodeStreams(List<CodeStream> codeStreams) {
        this.codeStreams = codeStreams;
    }
}
