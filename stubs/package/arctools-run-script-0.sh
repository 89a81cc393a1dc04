#!/system/bin/sh
# Install script of the stand-in package: $1 is the install folder.
echo "installed into $1"
