// Stand-in for the core services, which this code base does not hold: it starts none and only
// prints what MobileOnlineServicesMain handed on.
package coreservices.configuration;

import mindroid.os.Environment;

public class MobileOnlineServicesStartup
{
  public static void startMobileOnlineServices()
  {
    System.out.println("MobileOnlineServicesStartup: Starting "
        + System.getProperty("implementationTitle") + " " + System.getProperty("versionCode")
        + " (" + System.getProperty("buildBranch") + ") in "
        + Environment.getRootDirectory().getAbsolutePath());
  }
}
