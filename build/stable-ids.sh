#!/bin/sh
# Turns the committed R.java into an aapt2 stable-ids file, so every resource keeps R.java's number.
R=src/main/java/com/lansavo/ask/R.java
mkdir -p target
awk '/public static final class /{t=$5} t!="styleable" && /public static final int [A-Za-z_0-9]+=0x/{
  split($0,a,"int "); split(a[2],b,"="); v=b[2]; sub(/;.*/,"",v); print "com.lansavo.ask:" t "/" b[1] " = " v }' "$R" > target/stable-ids.txt
