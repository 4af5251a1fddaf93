#!/bin/sh
# Called by pom.xml with the dependency files: unpacks each AAR's classes into target/classes, links
# the app's resources with the AARs' ones into target/app.ap_ and compiles the R classes.
set -e
t=target; rm -rf $t/aar $t/gen; mkdir -p $t/aar $t/gen $t/classes
res=""; pkgs=""
for a in "$@"; do
  case $a in *.aar) ;; *) continue ;; esac
  d=$t/aar/$(basename $a .aar); unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes -x 'META-INF/*'
  if [ -d $d/res ]; then
    find $d/res -name '*.xml' -path '*values*' -exec sed -i 's|<id name=|<item type="id" name=|' {} +
    res="$res -S $d/res"
  fi
  [ -s $d/R.txt ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res $res --extra-packages ${pkgs#:} -J $t/gen -F $t/app.ap_
javac -nowarn -d $t/classes $(find $t/gen -name '*.java')
