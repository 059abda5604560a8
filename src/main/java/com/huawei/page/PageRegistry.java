/*
 * A process-wide singleton registers the page module's card and node types with a flexible-layout
 * engine exactly once.
 */
package com.huawei.page;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.creator.FLDefaultNodeResolver;
import com.huawei.page.flowlist.FlowList;
import com.huawei.page.frame.FrameCard;
import com.huawei.page.tabcontent.TabContent;
import com.huawei.page.tabitem.bottomtabitem.BottomTabItem;
import com.huawei.page.tabitem.subtabitem.SubTabItem;
import com.huawei.page.tabitem.tabbutton.TabButton;
import com.huawei.page.tabs.Tabs;

public class PageRegistry {

  private volatile boolean registered = false;
  private static final PageRegistry sharedInstance = new PageRegistry();

  private PageRegistry() {
  }

  /**
   * Registers two card classes and six node resolvers, including FLPage under its "page" type. The
   * method is synchronized and guarded by the registered flag, so concurrent callers register only
   * once. Because the flag is per process rather than per engine, a later call with a different
   * engine registers nothing.
   */
  public synchronized void runOnce(FLEngine engine) {
    if (registered) {
      return;
    }
    engine.register("frame", FrameCard.class);
    engine.register("tabbutton", TabButton.class);
    engine.registerNode(FLPage.pageType, new FLDefaultNodeResolver(FLPage.class));
    engine.registerNode("tabcontent", new FLDefaultNodeResolver(TabContent.class));
    engine.registerNode("flowlist", new FLDefaultNodeResolver(FlowList.class));
    engine.registerNode("subtabitem", new FLDefaultNodeResolver(SubTabItem.class));
    engine.registerNode("bottomtabitem", new FLDefaultNodeResolver(BottomTabItem.class));

    // register Tabs node
    engine.registerNode("tabs", new FLDefaultNodeResolver(Tabs.class));
    registered = true;
  }

  public static PageRegistry getInstance() {
    return sharedInstance;
  }
}
