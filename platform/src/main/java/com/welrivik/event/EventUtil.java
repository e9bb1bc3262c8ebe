/*
 * A shared instance logs each event as one INFO line, 'event: ' plus the parameter text, on this
 * class's logger.
 */
package com.welrivik.event;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 发送事件，每个事件记录一行日志
 * 
 */
public class EventUtil {

    private static final Logger log = LoggerFactory.getLogger(EventUtil.class);

    private static final EventUtil instance = new EventUtil();

    public static EventUtil getInstance() {
        return instance;
    }

    public void sendEvent(EventParam param) {
        log.info("event: " + param);
    }
}
