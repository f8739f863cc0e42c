#!/usr/bin/env bash
# Build step (run by exec-maven-plugin in generate-sources): unpacks each AAR that Maven copied to
# target/aars, puts its classes into target/classes, and runs Debian's aapt once over the app's and
# the AARs' resources to make R (target/generated-sources/r) and target/resources.ap_ for Robolectric.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
mkdir -p target/aar target/classes target/generated-sources/r
res=()
pkgs=()
for aar in target/aars/*.aar; do
	name=$(basename "$aar" .aar)
	dir=target/aar/$name
	rm -rf "$dir"
	unzip -q -o "$aar" -d "$dir"
	if [ -f "$dir/classes.jar" ]; then
		unzip -q -o "$dir/classes.jar" -d target/classes
	fi
	if [ -d "$dir/res" ]; then
		res+=(-S "$dir/res")
	fi
	if [ -s "$dir/R.txt" ]; then
		pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
	fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-I "$framework" ${extra:+--extra-packages "$extra"} \
	-J target/generated-sources/r -F target/resources.ap_
