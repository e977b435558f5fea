#!/bin/bash
# Run by Maven (generate-sources) in a module's folder, with the packages that get an R beside the
# manifest's, ':'-separated. Unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test}:
# their classes go to target/classes (main) and target/test-classes (test); all resources (module + AARs) are
# compiled with Debian's aapt v1 into target/resources.ap_, and R classes for the module, the given packages
# and every library package, all with the same ids, are compiled into target/classes.
# Needs the Debian packages aapt and android-framework-res.
set -euo pipefail; shopt -s nullglob
T=target U=target/aar FW=/usr/share/android-framework-res/framework-res.apk
[ -f $FW ] && command -v aapt >/dev/null || { echo "aapt.sh: apt-get install aapt android-framework-res" >&2; exit 1; }
stamp=$T/aapt.stamp   # skip when nothing that feeds this step changed since the last run
[ -f $stamp ] && [ -z "$(find pom.xml ../aapt.sh src/main/AndroidManifest.xml src/main/res src/main/assets* -newer $stamp | head -1)" ] && exit 0
rm -rf $U $T/r-src && mkdir -p $U $T/classes $T/test-classes $T/r-src
sargs=() pkgs=(${1//:/ })
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for aar in $T/aars/$kind/*.aar; do
    d=$U/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d $out; done
    [ $kind = test ] && continue
    [ -d "$d/res" ] && sargs+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
# Make the AARs' resources (built for aapt2) acceptable to aapt v1 linking against the API 29 framework.
find $U -path '*/res/*-v[3-9][0-9]' -prune -exec rm -rf {} +      # API 30+ variants need a newer framework-res
export FWATTRS=$(aapt dump resources $FW | grep -o ' android:attr/[A-Za-z0-9_]*' | cut -d/ -f2 | sort -u)
for ((i = 1; i < ${#sargs[@]}; i += 2)); do find "${sargs[i]}" -name '*.xml' -print0 | xargs -0 -r perl -0777 -i -e '
  my %fw = map { $_ => 1 } split /\n/, $ENV{FWATTRS}; my %mac;
  for (@ARGV) { open(my $f, "<", $_) or die; local $/; my $t = <$f>; $mac{$1} = $2 while $t =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g }
  while (<>) {
    s{\s*<macro name="[^"]+">[^<]*</macro>}{}g;                        # aapt2 macros: drop, inline their uses
    s{\@macro/([\w.]+)}{$mac{$1} // die "unknown macro $1 in $ARGV"}ge;
    s{<id name=}{<item type="id" name=}g;                               # <id/> tag
    s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)}{$1$2}g;  # format= on an android: attr
    s{(<attr\b[^>]*name="android:[^"]*")\s+format="[^"]*"}{$1}g;
    s{<attr name="android:(\w+)"\s*/>}{$fw{$1} ? $& : qq(<attr name="android_$1" format="float"/>)}ge; # API 30+ attr
    s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item name="$1" type="dimen">$2</item>}g;  # fraction in <dimen>
    s{="\@id/}{="\@+id/}g if $ARGV !~ m{/values[^/]*/};                 # forward references to ids
    print;
  }'; done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${sargs[@]}" \
  "${assets[@]}" "${extra[@]}" -I $FW -J $T/r-src -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/r-src -name R.java)
touch $stamp
