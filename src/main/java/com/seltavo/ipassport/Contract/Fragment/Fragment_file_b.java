package com.seltavo.ipassport.Contract.Fragment;

/** The second tab of a contract (its text); shows its PDF as Fragment_file_a does. */
public class Fragment_file_b extends Fragment_file_a {
}
