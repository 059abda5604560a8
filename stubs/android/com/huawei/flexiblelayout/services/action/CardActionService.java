/* Stand-in for FlexibleLayout's card action service: handlers are asked in order until one takes the action. */
package com.huawei.flexiblelayout.services.action;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CardActionService {
    public interface ActionHandler {
        boolean onAction(FLContext context, FLCell cell, Action action);
    }

    public static class Action {
        private final String type;
        private final Object param;

        public Action(String type, Object param) {
            this.type = type;
            this.param = param;
        }

        public String getType() {
            return type;
        }

        public Object getParam() {
            return param;
        }
    }

    private final List<ActionHandler> handlers = new CopyOnWriteArrayList<>();

    public void registerActionHandler(ActionHandler handler) {
        handlers.add(handler);
    }

    public void click(FLContext context, FLCell cell, Action action) {
        for (ActionHandler handler : handlers) {
            if (handler.onAction(context, cell, action)) {
                return;
            }
        }
    }
}
