/*
 * Tests that MobileOnlineServicesMain.main copies manifest attributes into system properties, sets
 * default time zone and locale, and picks the Environment root directory from the ExecutionPath
 * property. Tests share the manifest file and system properties, which tearDown removes after each
 * one.
 */
package com.eltalin.mod.main;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.TimeZone;

import mindroid.os.Environment;

import org.junit.After;
import org.junit.Test;

public class MobileOnlineServicesMainTest
{
  /**
   * Set by runWithManifest so tearDown can delete it; stays null in tests that write no manifest.
   */
  private File manifest;

  // Outside a jar, main reads META-INF/MANIFEST.MF in the folder that its class is loaded from.
  private void runWithManifest(String attributes) throws Exception
  {
    File classes = new File(
        MobileOnlineServicesMain.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    manifest = new File(classes, "META-INF/MANIFEST.MF");
    manifest.getParentFile().mkdirs();
    // Each attribute line passed in ends with a newline, as the manifest format expects.
    Files.writeString(manifest.toPath(), "Manifest-Version: 1.0\n" + attributes);
    MobileOnlineServicesMain.main(new String[0]);
  }

  @After
  public void tearDown()
  {
    if (null != manifest)
    {
      manifest.delete();
    }
    // Cleared here as well so a failed assertion cannot leak ExecutionPath into later tests.
    System.clearProperty("ExecutionPath");
  }

  @Test
  public void readsManifestIntoPropertiesAndSetsGmtAndUs() throws Exception
  {
    // Non-GMT, non-US defaults go in first, so the last assertions prove main changed them.
    TimeZone.setDefault(TimeZone.getTimeZone("PST"));
    Locale.setDefault(Locale.GERMANY);
    runWithManifest("Implementation-Title: MobileOnlineServices\nImplementation-Version: 1.0\n"
        + "Build-Time: 2026-12-17T10:00:00Z\nDevice-Type: phone\nSVN-Revision: 1234\n"
        + "Build-Path: builds/trunk/1234\n");
    assertEquals("MobileOnlineServices", System.getProperty("implementationTitle"));
    assertEquals("1.0", System.getProperty("versionCode"));
    assertEquals("2026-12-17T10:00:00Z", System.getProperty("versionDateTime"));
    assertEquals("phone", System.getProperty("deviceType"));
    assertEquals("1234", System.getProperty("svnRevision"));
    // The branch is the segment between builds/ and the revision: builds/trunk/1234 gives trunk.
    assertEquals("trunk", System.getProperty("buildBranch"));
    assertEquals("GMT", TimeZone.getDefault().getID());
    assertEquals(Locale.US, Locale.getDefault());
  }

  @Test
  public void missingAttributesFallBack() throws Exception
  {
    // With no branch segment the branch is expected as dev; other missing attributes become
    // unknown, but deviceType becomes an empty string.
    runWithManifest("Build-Path: builds/1234\n");
    assertEquals("unknown", System.getProperty("implementationTitle"));
    assertEquals("unknown", System.getProperty("versionCode"));
    assertEquals("unknown", System.getProperty("versionDateTime"));
    assertEquals("", System.getProperty("deviceType"));
    assertEquals("unknown", System.getProperty("svnRevision"));
    assertEquals("dev", System.getProperty("buildBranch"));
  }

  @Test
  public void rootDirectoryFromExecutionPathElseCurrentFolder() throws Exception
  {
    File dir = Files.createTempDirectory("root").toFile();
    System.setProperty("ExecutionPath", dir.getPath());
    MobileOnlineServicesMain.main(new String[0]);
    assertEquals(dir, Environment.getRootDirectory());
    System.clearProperty("ExecutionPath");
    MobileOnlineServicesMain.main(new String[0]);
    // File.equals compares path strings, so the fallback must be built from this exact relative
    // path.
    assertEquals(new File("./"), Environment.getRootDirectory());
    dir.delete();
  }
}
