// Stand-in for the Mindroid framework's mindroid.os.Environment, which no package registry serves:
// it holds only the root directory that MobileOnlineServicesMain sets and reads.
package mindroid.os;

import java.io.File;

public class Environment
{
  private static File rootDirectory;

  public static void setRootDirectory(String path)
  {
    rootDirectory = new File(path);
  }

  public static File getRootDirectory()
  {
    return rootDirectory;
  }
}
