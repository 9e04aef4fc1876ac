package com.seltavo.ipassport.Mvp.Bean;

/**
 * Reply of app/info; callers only log it.
 */
public class VersionBean {

}
