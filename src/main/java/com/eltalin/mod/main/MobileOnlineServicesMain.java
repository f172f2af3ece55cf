/*
 * Entry point that fixes the JVM's default time zone and locale, then reads build details from the
 * manifest next to this class and publishes them as system properties. It then sets the mindroid
 * root directory and hands control to MobileOnlineServicesStartup. Manifest problems are reported
 * and skipped, so startup continues without version information.
 */
package com.eltalin.mod.main;

import coreservices.configuration.MobileOnlineServicesStartup;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.TimeZone;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class MobileOnlineServicesMain
{

  public static void main(String[] args)
  {
    // Set first, so every date or text format used later in this JVM defaults to GMT and US rules.
    TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
    Locale.setDefault(Locale.US);

    // -----------------------------------------------------------------------------------------
    // read version properties and output on command line
    // -----------------------------------------------------------------------------------------
    InputStream input = null;

    // Kept only for the failure message; when it is null, a manifest failure prints nothing.
    String packageTitle = MobileOnlineServicesMain.class.getPackage().getImplementationTitle();

    // The URL of this class file is either a jar: or a file: URL, and both keep the archive or
    // class root as a prefix.
    String sRes = MobileOnlineServicesMain.class.getResource("MobileOnlineServicesMain.class").toString();
    String sClass = MobileOnlineServicesMain.class.getName().replace('.', File.separatorChar) + ".class";
    // Only the length of sClass is used, so the separator character does not matter; the extra 1
    // drops the slash before the package path, e.g.
    // "jar:file:/app/x.jar!/com/eltalin/mod/main/MobileOnlineServicesMain.class" becomes
    // "jar:file:/app/x.jar!".
    sRes = sRes.substring(0, sRes.length()-sClass.length()-1);
    // Works for both layouts, since the class path is cut off and the same manifest path is
    // appended to whatever root remains.
    String mfLocation = sRes + "/META-INF/MANIFEST.MF";
    Attributes attrs = null;

    try
    {
      // Any exception from here on skips the remaining properties, but properties set before it
      // stay set.
      input = new URL(mfLocation).openStream();
      attrs = new Manifest(input).getMainAttributes();

      String implementationTitle = attrs.getValue("Implementation-Title");
      // Each missing attribute becomes "unknown", except Device-Type, which becomes empty.
      System.setProperty("implementationTitle", (null != implementationTitle ? implementationTitle : "unknown"));

      String versionCode = attrs.getValue("Implementation-Version");
      System.setProperty("versionCode", (null != versionCode ? versionCode : "unknown"));

      String versionDateTime = attrs.getValue("Build-Time");
      System.setProperty("versionDateTime",
          (null != versionDateTime ? versionDateTime : "unknown"));

      String deviceType = attrs.getValue("Device-Type");
      System.setProperty("deviceType", (null != deviceType ? deviceType : ""));

      String svnRevision = attrs.getValue("SVN-Revision");
      System.setProperty("svnRevision", (null != svnRevision ? svnRevision : "unknown"));

      String buildBranch = "dev";
      String buildPath = attrs.getValue("Build-Path");
      if (buildPath != null)
      {
        // Example: "/trunk/123" splits into "", "trunk" and "123", giving "trunk", while
        // "trunk/123" has only two tokens and keeps "dev".
        String[] tokens = buildPath.split("/");
        if (tokens.length > 2)
          buildBranch = tokens[tokens.length - 2]; // trunk or branch name is one level higher than
        // the path for the build number
      }
      System.setProperty("buildBranch", buildBranch);
      System.out.println("MobileOnlineServicesMain:(" + System.currentTimeMillis() + ")"
          + " " + implementationTitle
          + " " + buildBranch
          + " " + deviceType
          + " " + versionCode
          + ", r" + svnRevision
          + ", " + versionDateTime);

    }
    catch(Exception e)
    {
      if (packageTitle != null)
      {
        System.out.println("MobileOnlineServicesMain: Could not read manifest for " + packageTitle);
      }
    }

    // Closed outside the try, so a stream that opened before manifest parsing failed is still
    // released.
    if (null != input)
    {
      try
      {
        input.close();
      }
      catch(IOException ex)
      {
        System.out.println("MobileOnlineServicesMain: Could close input stream for " + mfLocation);
      }
    }
    // The system property wins over the environment variable, and the working directory is used
    // only when neither is set.
    if (null != System.getProperty("ExecutionPath"))
    {
      mindroid.os.Environment.setRootDirectory(System.getProperty("ExecutionPath"));
    }
    else if (null != System.getenv("TestEnvExecutionPath"))
    {
      mindroid.os.Environment.setRootDirectory(System.getenv("TestEnvExecutionPath"));
    }
    else
    {
      mindroid.os.Environment.setRootDirectory("./");
    }
    System.out.println("MobileOnlineServicesMain: Root directory set to "
        + mindroid.os.Environment.getRootDirectory().getAbsolutePath());

    // -----------------------------------------------------------------------------------------
    // start services
    // -----------------------------------------------------------------------------------------
    MobileOnlineServicesStartup.startMobileOnlineServices();
  }
  
}
